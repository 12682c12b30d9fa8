package lp.clubapp.model_class.about_us_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of AboutResponse: the articles of the requested category, or the server message when
 * success is not 1.
 */
public class Data {

    @SerializedName("articles")
    @Expose
    private List<Article> articles = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
