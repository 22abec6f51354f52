package com.torridex.screenshot;

import android.graphics.Rect;

public abstract class GeometryUtil
{
/**
 * Tests if a line segment intersects a rectangle. If either point is inside the rectangle,
 * return true
 */
public static Boolean lineIntersectsRect(Point p1, Point p2, Rect r)
{
	// Test whether either point is inside the rectangle
	if (isPointInRect(r, p1) || isPointInRect(r, p2)) {
		return Boolean.TRUE;
	}
	// Test for intersection of line segment with either left or bottom sides of rectangle
	if (segmentsIntersect(p1,p2, new Point(r.left, r.top), new Point(r.left, r.bottom))) {
		return Boolean.TRUE;
	}
	if (segmentsIntersect(p1,p2, new Point(r.left, r.bottom), new Point(r.right, r.bottom))) {
		return Boolean.TRUE;
	}

	// Test for intersection of line segment with either right or top sides of rectangle
	if (segmentsIntersect(p1,p2, new Point(r.right, r.bottom), new Point(r.right, r.top))) {
		return Boolean.TRUE;
	}
	if (segmentsIntersect(p1,p2, new Point(r.left, r.top), new Point(r.right, r.top))) {
		return Boolean.TRUE;
	}

	return Boolean.FALSE;
}

private static Boolean isPointInRect(Rect r, Point p)
{
	if ( p.x >= r.left && p.x <= r.right && p.y >= r.top && p.y <= r.bottom) {
		return Boolean.TRUE;
	}
	return Boolean.FALSE;
}

/**
 * Test for intersection of line1 x1y1->x2y2 and line2 x3y3->x4y4
 */
public static Boolean segmentsIntersect(Point x1y1, Point x2y2, Point x3y3, Point x4y4)
{
	// Test for intersect: on either side of 1
	final int side1 = orientation(x3y3.clone(), x4y4.clone(), x1y1.clone());
	final int side2 = orientation(x3y3.clone(), x4y4.clone(), x2y2.clone());
	if (side1 * side2 > 0) {
		return Boolean.FALSE;
	}
	// Test for intersect: on either side of 2
	if (orientation(x1y1.clone(), x2y2.clone(), x3y3.clone()) * orientation(x1y1.clone(), x2y2.clone(), x4y4.clone()) > 0) {
		return Boolean.FALSE;
	}
	// Segments on one line meet only where their spans overlap on both axes
	if (side1 == 0 && side2 == 0) {
		return Math.max(Math.min(x1y1.x, x2y2.x), Math.min(x3y3.x, x4y4.x)) <= Math.min(Math.max(x1y1.x, x2y2.x), Math.max(x3y3.x, x4y4.x))
			&& Math.max(Math.min(x1y1.y, x2y2.y), Math.min(x3y3.y, x4y4.y)) <= Math.min(Math.max(x1y1.y, x2y2.y), Math.max(x3y3.y, x4y4.y));
	}
	return Boolean.TRUE;
}

/**
 * Find orientation of ordered triplet (p, q, r).
 * p and q are modified in place.
 * @return 0 --> p, q and r are colinear, 1 --> positive cross product, -1 --> negative cross product
 */
public static int orientation(Point p, Point q, Point r)
{
	p.x = p.x - r.x;
	p.y = p.y - r.y;
	q.x = q.x - r.x;
	q.y = q.y - r.y;

	float val = (p.x * q.y - p.y * q.x);
	final int ret;

	if (val == 0) ret = 0;	// colinear
	else if (val > 0) ret = 1;
	else ret = -1;

	return ret;
}

}
