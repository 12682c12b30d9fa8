package lp.clubapp.model_class.get_parent_sub_category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One parent menu category, shown as a tab titled category_name. A null or empty sub_cat list
 * means its products are listed directly, matched on category_id; otherwise they are grouped under
 * each SubCat. It travels in the "categoryData" list and as "parentResultData".
 */
public class Result implements Parcelable {

    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("sub_cat")
    @Expose
    private List<SubCat> subCat = null;

    public Result() {
    }

    /**
     * Reads in the order writeToParcel writes. A null sub_cat list is written as null and comes
     * back null, so callers' null check still tells the two kinds of category apart.
     */
    protected Result(Parcel in) {
        categoryId = in.readInt();
        categoryName = (String) in.readValue(String.class.getClassLoader());
        if (in.readByte() == 1) {
            subCat = new ArrayList<>();
            in.readList(subCat, SubCat.class.getClassLoader());
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<SubCat> getSubCat() {
        return subCat;
    }

    public void setSubCat(List<SubCat> subCat) {
        this.subCat = subCat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeValue(categoryName);
        if (subCat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(subCat);
        }
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
