package lp.clubapp.model_class.managing_committee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The managing committee: its intro text entries and its members. Parcelable because
 * AboutUsFragment passes it to ManagingCommityFragment under "managingCommitee".
 */
public class Clubs implements Parcelable {

    /**
     * ManagingCommityFragment shows only the first entry.
     */
    @SerializedName("intotext")
    @Expose
    private List<Intotext> intotext;
    @SerializedName("members")
    @Expose
    private List<Member> members;

    public Clubs() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Clubs(Parcel in) {
        intotext = new ArrayList<>();
        in.readList(intotext, Intotext.class.getClassLoader());
        members = new ArrayList<>();
        in.readList(members, Member.class.getClassLoader());
    }

    public List<Intotext> getIntotext() {
        return intotext;
    }

    public List<Member> getMembers() {
        return members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(intotext);
        dest.writeList(members);
    }

    public static final Parcelable.Creator<Clubs> CREATOR = new Parcelable.Creator<Clubs>() {
        @Override
        public Clubs createFromParcel(Parcel in) {
            return new Clubs(in);
        }

        @Override
        public Clubs[] newArray(int size) {
            return new Clubs[size];
        }
    };
}
