/*
 * Pairs a Path with a float length in a plain mutable holder.
 */
package app.graphics;

import android.graphics.Path;

class PathSegment {
    float length;
    Path path;
}
