package lp.clubapp.model_class;

/**
 * One entry of the senior citizen facilities list: an id (the index as text), the title and the
 * description shown when the entry is expanded. The getter keeps the "Desciption" spelling that
 * SeniorCitizenAdapter calls.
 */
public class SeniorCitizenModelClass {
    private String id;
    private String name;
    private String desciption;

    public SeniorCitizenModelClass(String id, String name, String desciption) {
        this.id = id;
        this.name = name;
        this.desciption = desciption;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }
}
