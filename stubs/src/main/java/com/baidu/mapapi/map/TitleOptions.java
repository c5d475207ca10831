// Stand-in for the map SDK (a renderer): the text shown with a marker.
package com.baidu.mapapi.map;

public class TitleOptions {
    public String text;
    public int bgColor;
    public int fontSize;
    public int fontColor;
    public int offsetX;
    public int offsetY;

    public TitleOptions text(String text) {
        this.text = text;
        return this;
    }

    public TitleOptions titleBgColor(int color) {
        bgColor = color;
        return this;
    }

    public TitleOptions titleFontSize(int size) {
        fontSize = size;
        return this;
    }

    public TitleOptions titleFontColor(int color) {
        fontColor = color;
        return this;
    }

    public TitleOptions titleOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }
}
