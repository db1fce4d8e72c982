/*
 * A record of two ints, pid and kid, and a name that can travel in a Parcel. writeToParcel writes
 * pid, kid and name in that order, and the Parcel constructor depends on reading them back in the
 * same order.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class VODKind implements Parcelable {
    private int pid;
    private int kid;
    private String name;

    public VODKind() {
    }

    public VODKind(int pid, int kid, String name) {
        this.pid = pid;
        this.kid = kid;
        this.name = name;
    }

    protected VODKind(Parcel in) {
        // Java evaluates arguments left to right, so the reads return pid, kid and then name, in
        // the order writeToParcel wrote them.
        this(in.readInt(), in.readInt(), in.readString());
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in VODKind(Parcel), or
        // every field after it is read misaligned.
        dest.writeInt(pid);
        dest.writeInt(kid);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };
}
