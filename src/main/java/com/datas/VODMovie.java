/*
 * A movie record with no setters that can be passed in a Parcel. writeToParcel writes the id and
 * then six strings. VODMovie(Parcel) reads them back in that order through the main constructor,
 * so the two must change together.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class VODMovie implements Parcelable {
    private int id;
    private String name;
    private String poster;
    private String year;
    private String area;
    private String language;
    private String description;

    public VODMovie(int id, String name, String poster, String year, String area, String language,
                    String description) {
        this.id = id;
        this.name = name;
        this.poster = poster;
        this.year = year;
        this.area = area;
        this.language = language;
        this.description = description;
    }

    protected VODMovie(Parcel in) {
        // Arguments run left to right, so the first readString fills name and the last fills
        // description, matching writeToParcel. All six are strings, so swapping two of them would
        // silently exchange those fields instead of failing.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getYear() {
        return year;
    }

    public String getArea() {
        return area;
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString accepts null, so a movie with missing fields comes back with nulls in the
        // same places.
        dest.writeString(name);
        dest.writeString(poster);
        dest.writeString(year);
        dest.writeString(area);
        dest.writeString(language);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };
}
