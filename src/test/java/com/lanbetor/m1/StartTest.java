/*
 * Launches the app, lets it run for half a second and checks the normal screen's axis labels, then
 * stops it so the statics are clear for later tests.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertTrue;

import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartTest {

    @Test
    public void normalScreenShowsTheDroAxisLabels() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(500);
        String texts = Start.texts(activity.getWindow().getDecorView());
        // The trailing " +" allows values padded with blanks, as in "X | 0.000  | Y | 0.000".
        assertTrue(texts, texts.matches(".*\\bX \\| 0\\.000 +\\| Y \\| 0\\.000.*"));
        Start.stop();
    }
}
