/*
 * Checked exception with no state of its own beyond an optional message passed to Exception.
 */
package com.lanbetor.exceptions;

public class FeatureListFullException extends Exception
{
	private static final long serialVersionUID = -3748573301988754237L;

    public FeatureListFullException(){}

	public FeatureListFullException(String message)
	{
		super(message);
	}
}
