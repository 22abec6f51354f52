package com.torridex.screenshot;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A text annotation with its path, paint and text.
 */
public class TextAnnotation
{
public Path		path;
public Paint	paint;
public String   text;

public TextAnnotation()
{
	path = new Path();
	paint = new Paint();
	// text stays null until assigned; each instance gets its own Path and Paint.
	text = null;
}

}
