/*
 * Mutable value object read by the adapters and the file actions. Path and name have setters so a
 * rename can update a row in place, while the time text is set only by the constructor.
 */
package com.priroto.excelreader.model;

/**
 * One file shown in a list: its absolute path, its name and a time text (lastModified in
 * milliseconds for the scan, DatabaseManager.getTime() for the recent list).
 */
public class Office {
    private String path;
    private String name;
    private String time;

    public Office(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }
}
