/*
 * Mutable pair of float coordinates, x then y, shared by reference.
 */
package table.layout;

public class Point
    {
        public float xPos;
        public float yPos;
        public Point(float x, float y) {
            xPos=x;
            yPos=y;
        }
    }
