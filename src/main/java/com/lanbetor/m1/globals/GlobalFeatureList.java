/*
 * Keeps the app's one shared, static list of measured features and the counter that names new
 * ones; all callers reach it through these static methods rather than through an instance. Adds,
 * restores and deletes change the shared list and, once a list view is registered, post a scroll
 * to its last row; full and selected deletes first hand the old contents to GlobalUndo records.
 * Selection lives in each Feature's own flag and the query methods scan the list for it, so the
 * CSV, serial and part-file writers output only the selected features when any are selected and
 * all of them otherwise. The remaining methods import .ds point files from the Downloads folder,
 * reducing each cloud to two axes before fitting a line or circle, and build a fixed set of sample
 * features.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.ProbedPoint;
import com.lanbetor.exceptions.FeatureListFullException;
import com.lanbetor.features.AngleFeature;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.features.Feature;
import com.lanbetor.features.Feature.CsvExportColumn;
import com.lanbetor.features.LineFeature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.sources.constructed.angles.AngleFromLineLine;
import com.lanbetor.features.sources.probed.ProbedAngleFeatureSource;
import com.lanbetor.features.sources.probed.ProbedCircleFeatureSource;
import com.lanbetor.features.sources.probed.ProbedLineFeatureSource;
import com.lanbetor.features.sources.probed.ProbedPointFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.ViewFeatureStamp;
import com.lanbetor.math.SimplestMathUtilities;
import com.lanbetor.undo.DeleteAllFeaturesUndo;
import com.lanbetor.undo.DeleteFeatureUndo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Every member is static, so the whole process works on one list at a time and any screen can read
 * or change it.
 */
public class GlobalFeatureList {

	/**
	 * Public and replaced outright by deleteAll and restore, so a caller must not hold this list
	 * object across those calls; read the field again or use getFeature.
	 */
	public static ArrayList<Feature> features = new ArrayList<Feature>();
	
	/**
	 * Source of the numeric names handed out by add when assignName is true; it rises there and is
	 * set back by restore, deleteAll and deleteSelected.
	 */
	private static int nextFeatureNumber = 1;
	
	/**
	 * Null until setFeatureListListView is called; each method that uses it checks for null first.
	 */
	private static ListView featureListListView;
	
	private static ViewFeatureStamp viewFeatureStamp;
	
	/**
	 * Explicit multi-select flag; multiSelectMode() also reports true in Measuring mode whatever
	 * this holds.
	 */
	private static boolean multiSelectMode;
	
	/**
	 * Collects the messages returned by GlobalRS232.sendData during one sendExportedFeatures call;
	 * emptied at the start of each call.
	 */
	private static String sentToastData = "";

	public static int getCount() {
		return features.size();
	}
	
	public static int getNextFeatureNumber() {
		return nextFeatureNumber;
	}
	
	// Restore the list to what it was, includes deleted feature or deleted features.
	public static void restore(Feature aFeature, int theInsertionIndex, int theFeatureNo) {
		// Index must be 0..size, else ArrayList throws IndexOutOfBoundsException; the counter is
		// set to theFeatureNo rather than kept.
		features.add(theInsertionIndex, aFeature);
		
		if (featureListListView != null) {
			// Posting runs the scroll on the view's thread after the current change; it scrolls to
			// the last row, not to the inserted index.
			featureListListView.post(new Runnable() {
	            @Override
	            public void run() {
	            	featureListListView.setSelection(features.size() -1);
	            }
	         });
		}
		
		nextFeatureNumber = theFeatureNo;
	}

	public static void restore(ArrayList<Feature> theFeatures, int theFeatureNo) {
		// The list passed in becomes the live list itself; no entries are copied.
		features = theFeatures;
		nextFeatureNumber = theFeatureNo;

        if (featureListListView != null) {
            featureListListView.post(new Runnable() {
                @Override
                public void run() {
                    featureListListView.setSelection(features.size() -1);
                }
            });
        }
    }
	
	public static void add(Feature aFeature, boolean assignName) throws FeatureListFullException {

		// Capacity is 99: with 99 features present the call throws before the counter or the list
		// changes.
		if (features.size() >= 99) {
			throw new FeatureListFullException();
		}
		
		if (assignName) {
			// Post-increment: with the counter at 7 the feature is named "7" and the counter
			// becomes 8. With assignName false the feature keeps its name and the counter stays.
			aFeature.setName(Integer.toString(nextFeatureNumber++));
		}
		features.add(aFeature);
		
		if (featureListListView != null) {
			featureListListView.post(new Runnable() {
	            @Override
	            public void run() {
	            	featureListListView.setSelection(features.size() -1);
	            }
	         });
		}
		
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
	 */
	public static Feature getFeature(int i) {
		return features.get(i);
	}
	
	public static void deleteAll() {
		// An empty list records no undo step and redraws nothing.
		if (features.size() > 0) {
			// The undo record gets the current list object; the next line points features at a new
			// list instead of clearing this one, so the object handed over is not emptied here.
			GlobalUndo.add(new DeleteAllFeaturesUndo(features, nextFeatureNumber));
			features = new ArrayList<Feature>();
			nextFeatureNumber = 1;
		
			clearAllReferenceFrameMarkers();
		
			invalidateViews();
		}
	}
	
	public static void deleteLast() {
		// Needs a non-empty list, since remove(-1) throws IndexOutOfBoundsException; records no
		// undo step and leaves the counter as it is.
		features.remove(features.size() - 1);
	}
	
	public static void deselectAll() {
		// Clears every selection flag, then every parent mark, then leaves multi-select mode.
		for (Feature aFeature : features) {
			aFeature.setSelected(false);
		}
        updateParentsOfSelected(null);
        setMultiSelectMode(false);
	}

    public static void updateParentsOfSelected(Feature theSelectedFeature) {
        // Null clears the parent mark on every feature; a feature instead asks that feature to
        // mark its own parents, without clearing marks set earlier.
        if (theSelectedFeature == null) {
            for (Feature aFeature : features) {
                aFeature.setIsParentOfSelected(false);
            }
        } else {
            theSelectedFeature.markParentsAsOrange();
        }
    }
	
	/**
	 * Delete all selected
	 */
	public static void deleteSelected() {
		
		// Remember the first selected so we can keep that one selected
		// after the delete.
		int aSelectedIndex = getFirstSelectedIndex();

		// The snapshot is taken only when something is selected: every feature in order plus a
		// parallel list of their selection flags, which together record which entries go and where
		// they stood.
		if (aSelectedIndex >= 0) {
			ArrayList<Feature> aFeatures = new ArrayList<Feature>();
			ArrayList<Boolean> aSelecteds = new ArrayList<Boolean>();
			for (int i = 0; i < features.size(); i++) {
				aFeatures.add(features.get(i));
				aSelecteds.add(features.get(i).isSelected());
			}
			GlobalUndo.add(new DeleteFeatureUndo(aFeatures, aSelecteds, getNextFeatureNumber()));
		}
		
		// Delete the selected ones.
		// Remembering to do from end to beginning.
		ListIterator<Feature> itr = features.listIterator(features.size());
		// Walking backward and removing through the iterator keeps the traversal valid while
		// entries vanish.
		while (itr.hasPrevious()) {
			Feature aFeature = (Feature) itr.previous();
			if (aFeature.isSelected()) {
				itr.remove();
			}
		}

        // Features before the first selected index are unselected and survive, so the new size is
        // at least that index; equal means the removed run reached the end and the one before is
        // chosen. Example: [A,B,C,D] with C and D selected gives index 2, size 2, so B gets
        // selected; with B and C selected, index 1 stays and D gets selected.
        if (aSelectedIndex >= features.size()) {
            aSelectedIndex--;
        }

        // A negative index here means no feature is left to select: numbering restarts at 1 and
        // all parent marks are cleared.
        if (aSelectedIndex >= 0) {
            features.get(aSelectedIndex).setSelected(true);
            updateParentsOfSelected(features.get(aSelectedIndex));
        } else {
            nextFeatureNumber = 1;
            updateParentsOfSelected(null);
        }

        setMultiSelectMode(false);
	} // deleteSelected
	
	/**
	 * Only this feature's flag changes; other selections stay, and its parents are marked even
	 * when theSelectValue is false.
	 */
	public static void selectFeature(Feature theFeature, boolean theSelectValue) {
		theFeature.setSelected(theSelectValue);
		updateParentsOfSelected(theFeature);
	}

	public static boolean canChangeTypeOnSelected() {
		// Only the first selected feature is asked; false when nothing is selected.
		for (Feature aFeature : features) {
			if (aFeature.isSelected()) {
				return aFeature.canChangeType();
			}
		}
		return false;
	}
	
	public static boolean changeTypeOnSelected() {
		
		getFirstSelectedIndex();
		
		// Changes the type of the first selected feature only and returns its result; false when
		// nothing is selected.
		for (Feature aFeature : features) {
			if (aFeature.isSelected()) {
				return aFeature.changeType();
			}
		}
		return false;
	}
	
	public static boolean anySelected() {
		if (features.size() == 0)
			return false;
		
		// Scan order does not matter for the answer; it stops at the first selected feature found
		// from the end.
		ListIterator<Feature> itr = features.listIterator(features.size());
		while (itr.hasPrevious()) {
			Feature aFeature = (Feature) itr.previous();
			if (aFeature.isSelected()) {
				return true;
			}
		}
		return false;
	}
	
	public static int numSelected() {
		if (features.size() == 0)
			return 0;
		
		int nSelected = 0;
		// Counts every selected flag; 0 for an empty list or no selection.
		ListIterator<Feature> itr = features.listIterator(features.size());
		while (itr.hasPrevious()) {
			Feature aFeature = (Feature) itr.previous();
			if (aFeature.isSelected()) {
				nSelected++;
			}
		}
		return nSelected;
	}
	
	public static Feature getFirstSelected() {
		
		// Null both for an empty list and when nothing is selected.
		if (features.size() == 0)
			return null;

		for (Feature aFeature : features) {
			if (aFeature.isSelected()) {
				return aFeature;
			}
		}
		
		return null;
	}
	
	/**
	 * Return the selected feature if only 1 is selected, otherwise return null
	 */
	public static Feature getSelectedIfOnlyOne() {
		// Counts first, then scans again to find it, so two or more selected features also give
		// null.
		if (numSelected() == 1) {
			for (Feature aFeature : features) {
				if (aFeature.isSelected()) {
					return aFeature;
				}
			}
		}
		return null;
	}
	
	public static Feature getLastSelected() {
		
		Feature aLastSelected = null;
		// Keeps overwriting while scanning forward, so the result is the selected feature with the
		// highest index, or null.
		for (Feature aFeature : features) {
			if (aFeature.isSelected()) {
				aLastSelected = aFeature;
			}
		}
		
		return aLastSelected;
	}
	
	/**
	 * Return the index of the first selected feature in the list or -1 if no features
	 * is selected.
	 */
	public static int getFirstSelectedIndex() {
		
		// Position is counted beside the for-each, so the result is an index usable with
		// getFeature.
		int aSelectedIndex = 0;
		
		for (Feature aFeature : features) {
			if (aFeature.isSelected()) {
				return aSelectedIndex;
			}
			aSelectedIndex++;
		}
		
		// No features are selected, flag it with -1 as the index.
		return -1;
		
	} // getFirstSelectedIndex
	
	public static void clearAllReferenceFrameMarkers() {
		
		// Turns off all four reference-frame markers on every feature; each method below clears
		// one marker kind across the list.
		for (Feature aFeature : features) {
			aFeature.setReferenceFrameFeature1X(false);
			aFeature.setReferenceFrameFeature1Y(false);
			aFeature.setReferenceFrameFeature2X(false);
			aFeature.setReferenceFrameFeature2Y(false);
		}
	}
	
	public static void clearReferenceFrameMarkers1X() {
		
		for (Feature aFeature : features) {
			aFeature.setReferenceFrameFeature1X(false);
		}
	}
	
	public static void clearReferenceFrameMarkers1Y() {
		
		for (Feature aFeature : features) {
			aFeature.setReferenceFrameFeature1Y(false);
		}
	}
	
	public static void clearReferenceFrameMarkers2X() {
		
		for (Feature aFeature : features) {
			aFeature.setReferenceFrameFeature2X(false);
		}
	}
	
	public static void clearReferenceFrameMarkers2Y() {
		
		for (Feature aFeature : features) {
			aFeature.setReferenceFrameFeature2Y(false);
		}
	}
	
	public static ListView getFeatureListView() {
		return featureListListView;
	}
	
	public static void setFeatureListListView(ListView theListView) {
		// Registering the view enables the scroll posted by add and restore and the redraw in
		// invalidateViews.
		featureListListView = theListView;
	}
	
	public static void setFeatureStampView(ViewFeatureStamp theViewStamp) {
		viewFeatureStamp = theViewStamp;
	}
	
	public static void invalidateFeatureStampView() {
		if (viewFeatureStamp != null) {
			viewFeatureStamp.invalidate();
		}
	}

	/**
	 * Redraws the list rows and the stamp view; an unregistered view is skipped.
	 */
	public static void invalidateViews() {
		if (featureListListView != null) {
			featureListListView.invalidateViews();
		}
		invalidateFeatureStampView();
	}
	
	public static String getCsvColumnHeader(CsvExportColumn theColumn) {
		// Maps an export column to its localized heading; a column with no case here, such as No
		// or Type, yields an empty string.
		String aText = "";
		switch (theColumn) {
		case Name:
			aText = GlobalText.get(R.string.export_name);
			break;
		case X:
			aText = GlobalText.get(R.string.export_xr);
			break;
		case Y:
			aText = GlobalText.get(R.string.export_ya);
			break;
		case Z:
			aText = GlobalText.get(R.string.export_z);
			break;
		case R:
			aText = GlobalText.get(R.string.export_radius);
			break;
		case D:
			aText = GlobalText.get(R.string.export_diameter);
			break;
		case L:
			aText = GlobalText.get(R.string.export_length);
			break;
		case W:
			aText = GlobalText.get(R.string.export_width);
			break;
		case A:
			aText = GlobalText.get(R.string.export_angle);
			break;
		case F:
			aText = GlobalText.get(R.string.export_form);
			break;
		}
		return aText;
	}
	
	public static String getNomCsvColumnHeader(CsvExportColumn theColumn) {
		// Headings from the nom_export strings; Name, F and any other column with no case yield an
		// empty string.
		String aText = "";
		switch (theColumn) {
		case X:
			aText = GlobalText.get(R.string.nom_export_xr);
			break;
		case Y:
			aText = GlobalText.get(R.string.nom_export_ya);
			break;
		case Z:
			aText = GlobalText.get(R.string.nom_export_z);
			break;
		case R:
			aText = GlobalText.get(R.string.nom_export_radius);
			break;
		case D:
			aText = GlobalText.get(R.string.nom_export_diameter);
			break;
		case L:
			aText = GlobalText.get(R.string.nom_export_length);
			break;
		case W:
			aText = GlobalText.get(R.string.nom_export_width);
			break;
		case A:
			aText = GlobalText.get(R.string.nom_export_angle);
			break;
		}
		return aText;
	}
	
	public static String getDevCsvColumnHeader(CsvExportColumn theColumn) {
		// Headings from the dev_export strings; as above, Name, F and columns with no case give an
		// empty string.
		String aText = "";
		switch (theColumn) {
		case X:
			aText = GlobalText.get(R.string.dev_export_xr);
			break;
		case Y:
			aText = GlobalText.get(R.string.dev_export_ya);
			break;
		case Z:
			aText = GlobalText.get(R.string.dev_export_z);
			break;
		case R:
			aText = GlobalText.get(R.string.dev_export_radius);
			break;
		case D:
			aText = GlobalText.get(R.string.dev_export_diameter);
			break;
		case L:
			aText = GlobalText.get(R.string.dev_export_length);
			break;
		case W:
			aText = GlobalText.get(R.string.dev_export_width);
			break;
		case A:
			aText = GlobalText.get(R.string.dev_export_angle);
			break;
		}
		return aText;
	}
	
	/**
	 * Create a local file and export the feature components to the file.
	 * In a separate step - another intent displayed by the program/user, the file will
	 * get attached to email.
	 */
	public static boolean exportFile(android.app.Activity theActivity) {
		boolean aOK = true;
		
		// Create a file
		File astoragedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Fixed name in the public Downloads folder, so each export replaces the last;
		// mailFeaturesExport rebuilds the same path, so both must change together.
		File aFile = new File(astoragedir, "m1_features.csv");
		 
		 // The same field delimiter as the serial output, so both exports split fields alike.
		 char aDelim = GlobalRS232.fieldDelimiter();
		 
		try {
			 OutputStreamWriter aWriter;
			 aWriter = new OutputStreamWriter(new FileOutputStream(aFile));
			 
			 aWriter.append(GlobalText.get(R.string.export_title));
			 // Lines end with CR LF: octal '\015' is carriage return and '\012' line feed.
			 aWriter.append('\015');
			 aWriter.append('\012');

			 // Heading line.
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.Name));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.X));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.Y));
			 aWriter.append(aDelim);
			 // The Z column is written only when the factory option enables a Z axis, both here
			 // and in each row, so headings and values stay aligned.
			 if (GlobalFactoryOptions.iszAxis()) {
				 aWriter.append(getCsvColumnHeader(CsvExportColumn.Z));
				 aWriter.append(aDelim);
			 }
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.R));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.D));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.L));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.W));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.A));
			 aWriter.append(aDelim);
			 aWriter.append(getCsvColumnHeader(CsvExportColumn.F));
			 // Every heading, the last included, is followed by the delimiter, and each row does
			 // the same, so every line ends with a delimiter before CR LF.
			 aWriter.append(aDelim);
			 aWriter.append('\015');
			 aWriter.append('\012');
			 
             // If any features are selected, export only those.
             boolean aAny = anySelected();

			 // Rows follow list order. Example: with features 1, 2 and 3 and only 2 selected, one
			 // data row is written; with none selected, three.
			 for (Feature aFeature : GlobalFeatureList.features) {

                 if (!aAny || aFeature.isSelected()) {
                     // Each value is wrapped in double quotes so a delimiter inside it is not read
                     // as a field break.
                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.Name) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.X) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.Y) + "\"");
                     aWriter.append(aDelim);

                     if (GlobalFactoryOptions.iszAxis()) {
                         aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.Z) + "\"");
                         aWriter.append(aDelim);
                     }

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.R) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.D) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.L) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.W) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.A) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append("\"" + aFeature.getCsvColumnValue(CsvExportColumn.F) + "\"");
                     aWriter.append(aDelim);

                     aWriter.append('\015');
                     aWriter.append('\012');
                 }
			 } // for
			 
			 aWriter.flush();
			 aWriter.close();
			 
			aOK = true;
			
		} catch (IOException e) {
			// Any I/O failure, including a Downloads folder that cannot be opened for writing,
			// makes the method return false.
			aOK = false;
		}
		 
		return aOK;
	}
	
	static private void sendExportedField(String theValueString) {
		// Sends one field and appends the reply message to the running toast text.
		String aMsg = GlobalRS232.sendData(theValueString);
		sentToastData = sentToastData + aMsg;
	}
	
	/**
	 * Send the feature components to the RS-232/USB port.
	 */
	public static void sendExportedFeatures(android.app.Activity theActivity) {
		String aDelim = "" + GlobalRS232.fieldDelimiter();
		sentToastData = "";

		// Headings go out one field per call, each followed by the delimiter; the line then ends
		// with GlobalRS232.eol(), whose reply is not added to the toast text.
		sendExportedField(getCsvColumnHeader(CsvExportColumn.Name) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.X) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.Y) + aDelim);
		if (GlobalFactoryOptions.iszAxis()) {
			sendExportedField(getCsvColumnHeader(CsvExportColumn.Z) + aDelim);
		}
		sendExportedField(getCsvColumnHeader(CsvExportColumn.R) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.D) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.L) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.W) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.A) + aDelim);
		sendExportedField(getCsvColumnHeader(CsvExportColumn.F) + aDelim);
	
		GlobalRS232.sendData(GlobalRS232.eol());

        boolean aAny = anySelected();

		for (Feature aFeature : GlobalFeatureList.features) {

            // Same selection rule as exportFile: only selected features when any are selected,
            // otherwise all.
            if (!aAny || aFeature.isSelected()) {
                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.Name) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.X) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.Y) + aDelim);

                if (GlobalFactoryOptions.iszAxis()) {
                    sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.Z) + aDelim);
                }

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.R) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.D) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.L) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.W) + aDelim);

                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.A) + aDelim);

                // The last field of a data row goes out with no delimiter before the end of line.
                sendExportedField(aFeature.getCsvColumnValue(CsvExportColumn.F));

                GlobalRS232.sendData(GlobalRS232.eol());
            }
		}
		
		// The toast shows every reply gathered since the start of this call.
		GlobalUtility.showToast(theActivity, sentToastData);
	}
	
	public static void printFeaturesReport(android.app.Activity theActivity) {
		GlobalSetup.printFile(theActivity);
	}
	
	public static void mailFeaturesExport(android.app.Activity theActivity) {
		
		// Writes the CSV again before sharing, so the attachment matches the list at this moment.
		exportFile(theActivity);
			
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, GlobalText.get(R.string.export_title));
		
		i.putExtra(android.content.Intent.EXTRA_TEXT, "\n");
		
		File astoragedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File aFile = new File(astoragedir, "m1_features.csv");

		// File.toURI gives a file: URI for the path, parsed into the Uri attached as EXTRA_STREAM.
		String theRoot = aFile.toURI().toString();
		
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(theRoot));
        // The chooser lets the user pick the receiving app, titled with the export_prompt text.
        theActivity.startActivity(Intent.createChooser(i, GlobalText.get(R.string.export_prompt)));
	}
	
	public static boolean exportPartFile(android.app.Activity theActivity) {
		boolean aOK = true;
		
		// Create a file
		File astoragedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Fixed name in Downloads, rebuilt by mailPart, so each part export replaces the last.
		File aFile = new File(astoragedir, "m1_part.m1part");
		 
		try {
			 OutputStreamWriter aWriter;
			 aWriter = new OutputStreamWriter(new FileOutputStream(aFile));            

			 aWriter.append(GlobalText.get(R.string.part_title));
			 aWriter.append('\015');
			 aWriter.append('\012');

			 
	         boolean aAny = anySelected();

			 // Same selection rule as the CSV export. Each feature block starts with an empty
			 // line, then its name, No and Type lines, then a "key value" line for each of X, Y,
			 // Z, D, L, A and F that is not empty; R and W are not written.
			 for (Feature aFeature : GlobalFeatureList.features) {

                 if (!aAny || aFeature.isSelected()) {
					 aWriter.append('\015');
					 aWriter.append('\012');

					 aWriter.append(aFeature.getCsvColumnValue(CsvExportColumn.Name));
					 aWriter.append('\015');
					 aWriter.append('\012');

					 aWriter.append("No " + aFeature.getCsvColumnValue(CsvExportColumn.No));
					 aWriter.append('\015');
					 aWriter.append('\012');

					 aWriter.append("Type " + aFeature.getCsvColumnValue(CsvExportColumn.Type));
					 aWriter.append('\015');
					 aWriter.append('\012');

					 // Only non-empty values get a line: an empty X writes nothing, a value of
					 // 12.5 writes "X 12.5".
					 if (aFeature.getCsvColumnValue(CsvExportColumn.X).length() > 0) {
						 aWriter.append("X " + aFeature.getCsvColumnValue(CsvExportColumn.X));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.Y).length() > 0) {
						 aWriter.append("Y " + aFeature.getCsvColumnValue(CsvExportColumn.Y));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.Z).length() > 0) {
						 aWriter.append("Z " + aFeature.getCsvColumnValue(CsvExportColumn.Z));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.D).length() > 0) {
						 aWriter.append("D " + aFeature.getCsvColumnValue(CsvExportColumn.D));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.L).length() > 0) {
						 aWriter.append("L " + aFeature.getCsvColumnValue(CsvExportColumn.L));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.A).length() > 0) {
						 aWriter.append("A " + aFeature.getCsvColumnValue(CsvExportColumn.A));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 if (aFeature.getCsvColumnValue(CsvExportColumn.F).length() > 0) {
						 aWriter.append("F " + aFeature.getCsvColumnValue(CsvExportColumn.F));
						 aWriter.append('\015');
						 aWriter.append('\012');
					 }

					 // The feature's source appends its own lines to the same open writer, after
					 // the fields above.
					 aFeature.getFeatureSource().exportComponents(aWriter);
                 }
			 } // for
			 
			 aWriter.flush();
			 aWriter.close();

		} catch (IOException e) {
			// Prints the stack trace and returns false; a partly written file may stay in
			// Downloads.
			e.printStackTrace();
			aOK = false;
		}
		 
		return aOK;
	}

	public static void mailPart(android.app.Activity theActivity) {

		// Writes the part file again before sharing, so the attachment matches the list at this
		// moment.
		exportPartFile(theActivity);

		Intent i = new Intent(android.content.Intent.ACTION_SEND);

		i.putExtra(android.content.Intent.EXTRA_SUBJECT, GlobalText.get(R.string.part_title));

		i.putExtra(android.content.Intent.EXTRA_TEXT, "\n");

		File astoragedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File aFile = new File(astoragedir, "m1_part.m1part");

		String theRoot = aFile.toURI().toString();

		i.setType("plain/text");
		i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(theRoot));
		theActivity.startActivity(Intent.createChooser(i, GlobalText.get(R.string.part_prompt)));
	} // mailPart

	/** Reduce a set of imported points to two axes.
	 *  The axis on which the points most often share the first point's value is dropped,
	 *  and the two remaining axes become the X and Y of the returned points.
	 *  An empty cloud is returned as is.
	 */
	public static DataCloud forceXY (DataCloud theCloud) {
		// An empty cloud has no first point to compare against, so it comes back unchanged.
		if (theCloud.getNum() == 0) {
			return theCloud;
		}

		// Count the points that share the first point's X value, else its Y value, else its Z value.
		int aSameXCount = 0;
		int aSameYCount = 0;
		int aSameZCount = 0;

		ProbedPoint aFirstPoint = theCloud.get(0);

		// The else-if chain counts each point for the first axis it matches only; point 0 is the
		// reference and is not counted.
		for (int i = 1; i< theCloud.getNum(); i++) {
			ProbedPoint aProbedPoint = theCloud.get(i);
			if (SimplestMathUtilities.aboutEqual(aFirstPoint.getX(), aProbedPoint.getX())) {
				aSameXCount++;
			} else if (SimplestMathUtilities.aboutEqual(aFirstPoint.getY(), aProbedPoint.getY())) {
				aSameYCount++;
			} else if (SimplestMathUtilities.aboutEqual(aFirstPoint.getZ(), aProbedPoint.getZ())) {
				aSameZCount++;
			}
		}

		// A tie goes to the later axis: Y over X, Z over either, and all counts zero drops Z.
		// Example: (5,1,2), (5,3,4), (5,6,7) give X=2, Y=0, Z=0, so X is dropped.
		if (aSameXCount > aSameYCount) {
			if (aSameXCount > aSameZCount) {
				// X is the constant axis
				aSameYCount = aSameZCount = 0;
			} else {
				// Z is the constant axis
				aSameXCount = aSameYCount = 0;
			}
		} else {
			if (aSameYCount > aSameZCount) {
				// Y is the constant axis
				aSameXCount = 0;
			} else {
				// Z is the constant axis
				aSameXCount = aSameYCount = 0;
			}
		}

		// A new cloud is built; the input cloud is not changed.
		DataCloud aCloud = new DataCloud();

		for (int i = 0; i< theCloud.getNum(); i++) {
			ProbedPoint aProbedPoint = theCloud.get(i);

			double dx = aProbedPoint.getX();
			double dy = aProbedPoint.getY();
			double dz = aProbedPoint.getZ();
			double dd = 0.0, db1 = 0.0, db2 = 0.0, df = 0.0;
			boolean fOut = false;

			// Only the chosen axis has a non-zero count here. X dropped: new X is old Y, new Y is
			// old Z.
			if (aSameXCount > 0) {
				// Keep Y and Z
				dx = dy;
			} else if (aSameYCount > 0) {
				// Keep X and Z
			} else {
				// Keep X and Y
				dz = dy;
			}

			// The second coordinate is read from dz, so the Z-dropped case first copies Y into it.
			// Example: (1,2,3) gives (2,3) with X dropped, (1,3) with Y dropped, (1,2) with Z
			// dropped; the other arguments are zero and false.
			aProbedPoint = new ProbedPoint(dx, dz, dd, db1, db2, df, fOut);
			aCloud.add(aProbedPoint);
		}

		return aCloud;
	} // forceXY

	/**
	 * Read a line or circle from a DS or ds file of points.
	 * The first line holds the point count, each following line one point.
	 */
	public static void nistImportOneFile(File theOneFile) throws FeatureListFullException {
		
		BufferedReader abr;
		// IOException and ConstructionException are swallowed, and the file then adds nothing;
		// FeatureListFullException from add goes to the caller.
		try {
			abr = new BufferedReader(new FileReader(theOneFile));
			
			String aCountLine = abr.readLine();
			// The first line must be an integer point count; exactly that many following lines are
			// read and any further lines are ignored.
			int aNumPoints = Integer.parseInt(aCountLine);
			
			DataCloud aCloud = new DataCloud();
			
			for (int i = 0; i < aNumPoints; i++) {
				
				String aPointsLine = abr.readLine();
				
				// Split on tabs, or on spaces if there are no tabs.
				String[] aStringArray = aPointsLine.split("\t");
				if (aStringArray.length == 1) {
					aStringArray = aPointsLine.split(" ");
				}
				
				// The first value comes straight from the first piece, so a line must not start
				// with a separator.
				double dx = Double.parseDouble(aStringArray[0]);
				
				int aPos = 1;
				while (aStringArray[aPos].length() == 0) {
					aPos++;
				}
				double dy = Double.parseDouble(aStringArray[aPos]);
				aPos++;
				while (aStringArray[aPos].length() == 0) {
					aPos++;
				}
				double dz = Double.parseDouble(aStringArray[aPos]);
				
				// The third value read is passed as the constructor's fifth argument; the third
				// and fourth are zero.
				ProbedPoint aProbedPoint = new ProbedPoint(dx, dy, 0.0d, 0.0d, dz, 0.0d, false);
				aCloud.add(aProbedPoint);
			}
			
			// The first letter of the file name picks the feature: l or L fits a line, c or C a
			// circle; any other name reads the points and adds nothing.
			if (theOneFile.getName().startsWith("l") || theOneFile.getName().startsWith("L")) {
				aCloud = forceXY(aCloud);
				ProbedLineFeatureSource aLineSource = new ProbedLineFeatureSource(aCloud);
				LineFeature aLineFeature = new LineFeature(aLineSource);
				add(aLineFeature, true);
			} else if (theOneFile.getName().startsWith("c") || theOneFile.getName().startsWith("C")) {
				aCloud = forceXY(aCloud);
				ProbedCircleFeatureSource aCircleSource = new ProbedCircleFeatureSource(aCloud);
				CircleFeature aCircleFeature = new CircleFeature(aCircleSource);
				add(aCircleFeature, true);
			}
			
			abr.close();
			
		} catch (IOException e) {
		} catch (ConstructionException e) {
		}
	}
	
	/**
	 * Look in the standard place for the import files and then pick up each
	 * one that meet the standard file names.
	 */
	public static void nistImport(android.app.Activity theActivity) {
		
		 File aDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		 // listFiles returns null when the path is not a readable directory, which ends the import
		 // with nothing added.
		 File[] aDirectory = new File(aDir.getPath()).listFiles();
		 if (aDirectory == null) {
			 return;
		 }
		 for (File aFile : aDirectory) {
			 // Only names ending in .ds or .DS are read; listFiles sets no order, so features are
			 // added in whatever order it returns.
			 if (aFile.getName().endsWith(".ds") || aFile.getName().endsWith(".DS")) {
				 // Type of the feature is in the first character
				 try {
                     nistImportOneFile(aFile);
                 } catch (FeatureListFullException anFFE) {
                     // A full list shows an alert, but the loop goes on, so each later .ds file
                     // tries again and alerts again.
                     GlobalUtility.showAlert(theActivity, GlobalText.get(R.string.feature_list_full), GlobalText.get(R.string.alert_title));
                 }
			 }
		 }
	}

	/**
	 * Build some features for testing.
	 */
	public static void someTestFeatures(Activity theActivity) throws FeatureListFullException {
		// Declared outside the try so both lines are at hand for the angle built from them below.
		LineFeature a1 = null;
		try {
			DataCloud aCloud = new DataCloud();
			aCloud.add(new ProbedPoint(-10d, 10d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(3d, 3d, 0d, 0d, 0d, 0d, false));

			ProbedLineFeatureSource aLineSource = new ProbedLineFeatureSource(aCloud);
			a1 = new LineFeature(aLineSource);
			add(a1, true);

		} catch (ConstructionException e) {
		}

		LineFeature a2 = null;
		try {
			DataCloud aCloud = new DataCloud();
			aCloud.add(new ProbedPoint(10d, -5d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(4d, 4d, 0d, 0d, 0d, 0d, false));

			ProbedLineFeatureSource aLineSource = new ProbedLineFeatureSource(aCloud);
			a2 = new LineFeature(aLineSource);
			add(a2, true);

		} catch (ConstructionException e) {
		}

		try {
			ArrayList<Feature> aFeatureList = new ArrayList<Feature>();
			aFeatureList.add(a1);
			aFeatureList.add(a2);

			// The angle source receives the two lines in the order they were built.
			AngleFromLineLine aAngleSource = new AngleFromLineLine(aFeatureList);
			AngleFeature aAngleFeature = new AngleFeature(aAngleSource);
			add(aAngleFeature, true);
		} catch (ConstructionException e) {
		}

		try {
			DataCloud aCloud = new DataCloud();
			aCloud.add(new ProbedPoint(-10d, 10d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(3d, 3d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(10d, -5d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(4d, 4d, 0d, 0d, 0d, 0d, false));

			// Four probed points, the end points of the two lines above, build an angle directly;
			// this source also takes the activity.
			ProbedAngleFeatureSource aSource = new ProbedAngleFeatureSource(aCloud, theActivity);
			AngleFeature aFeature = new AngleFeature(aSource);
			add(aFeature, true);
		} catch (ConstructionException e) {
		}

		// Thirty point features at (-i, i) for i = 0..29. If every feature constructs, the method
		// adds 38 in total, so a list already holding more than 61 overflows and
		// FeatureListFullException leaves the method partway.
		for (int i = 0; i < 30; i++) {
			try {
				DataCloud aCloud = new DataCloud();
				aCloud.add(new ProbedPoint(-i, i, 0d, 0d, 0d, 0d, false));
	
				ProbedPointFeatureSource aPointSource = new ProbedPointFeatureSource(aCloud);
				PointFeature aPointFeature = new PointFeature(aPointSource);
				add(aPointFeature, true);
			} catch (ConstructionException e) {
			}
		}

		try {
			DataCloud aCloud = new DataCloud();
			aCloud.add(new ProbedPoint(-34.607d, -6.4848d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(-33.2036d, -6.481d, 0d, 0d, 0d, 0d, false));
			aCloud.add(new ProbedPoint(-31.0184d, -6.4962d, 0d, 0d, 0d, 0d, false));

			ProbedCircleFeatureSource aCircleSource = new ProbedCircleFeatureSource(aCloud);
			CircleFeature aCircleFeature = new CircleFeature(aCircleSource);
			add(aCircleFeature, true);
		} catch (ConstructionException e) {
		}

		DataCloud aCloud = new DataCloud();
		aCloud.add(new ProbedPoint(-34.607d, -6.4848d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(-33.2036d, -6.481d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(-31.0184d, -6.4962d, 0d, 0d, 0d, 0d, false));

		GlobalManager.determineTypeFromProbedPointVectors(aCloud);

		aCloud = new DataCloud();
		// The first three points lie on the unit circle; the fourth sits at y = -1.01, and the two
		// clouds below move it to -1.1 and -1.3, giving circles fitted from less and less round
		// data.
		aCloud.add(new ProbedPoint(0d, 1d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(-1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(0d, -1.01d, 0d, 0d, 0d, 0d, false));

		try {
			ProbedCircleFeatureSource aCircleSource = new ProbedCircleFeatureSource(aCloud);
			CircleFeature aCircleFeature = new CircleFeature(aCircleSource);
			add(aCircleFeature, true);
		} catch (ConstructionException e) {
		}

		aCloud = new DataCloud();
		aCloud.add(new ProbedPoint(0d, 1d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(-1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(0d, -1.1d, 0d, 0d, 0d, 0d, false));

		try {
			ProbedCircleFeatureSource aCircleSource = new ProbedCircleFeatureSource(aCloud);
			CircleFeature aCircleFeature = new CircleFeature(aCircleSource);
			add(aCircleFeature, true);
		} catch (ConstructionException e) {
		}

		aCloud = new DataCloud();
		aCloud.add(new ProbedPoint(0d, 1d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(-1d, 0d, 0d, 0d, 0d, 0d, false));
		aCloud.add(new ProbedPoint(0d, -1.3d, 0d, 0d, 0d, 0d, false));

		try {
			ProbedCircleFeatureSource aCircleSource = new ProbedCircleFeatureSource(aCloud);
			CircleFeature aCircleFeature = new CircleFeature(aCircleSource);
			add(aCircleFeature, true);
		} catch (ConstructionException e) {
		}
	} // someTestFeatures

	public static boolean multiSelectMode() {
		// True when the flag is set or the major mode is Measuring, so clearing the flag has no
		// effect while measuring.
		return multiSelectMode || GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring;
	}

	public static void setMultiSelectMode(boolean isMultiSelectMode) {
		multiSelectMode = isMultiSelectMode;
	}

	/**
	 * If in multi-select mode, then return true if exactly one feature is selected.
	 * If not in multi-select mode, then return true if any feature is selected.
	 */
	public static boolean singleFeatureSelected() {
		// Example: in Measuring mode with two selected this returns false; outside it with the
		// flag off, two selected returns true.
		if (multiSelectMode()) {
			return numSelected() == 1;
		} else {
			return anySelected();
		}
	}
} // class GlobalFeatureList
