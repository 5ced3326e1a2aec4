// Stand-in for the face-capture SDK's rectangle (the capture region, in frame pixels).
package com.belvaza.facecapture;

public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
