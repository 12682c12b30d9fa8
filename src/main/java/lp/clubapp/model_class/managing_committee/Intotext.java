package lp.clubapp.model_class.managing_committee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One intro text entry of Clubs. The text may hold HTML, which ManagingCommityFragment strips with
 * Html.fromHtml.
 */
public class Intotext implements Parcelable {

    @SerializedName("introtext")
    @Expose
    private String introtext;

    public Intotext() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Intotext(Parcel in) {
        introtext = (String) in.readValue(String.class.getClassLoader());
    }

    public String getIntrotext() {
        return introtext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(introtext);
    }

    public static final Parcelable.Creator<Intotext> CREATOR = new Parcelable.Creator<Intotext>() {
        @Override
        public Intotext createFromParcel(Parcel in) {
            return new Intotext(in);
        }

        @Override
        public Intotext[] newArray(int size) {
            return new Intotext[size];
        }
    };
}
