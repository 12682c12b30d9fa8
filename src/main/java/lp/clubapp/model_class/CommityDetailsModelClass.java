/*
 * Pairs a service name with an Integer image value; the constructor sets both and the setters can
 * replace either later.
 */
package lp.clubapp.model_class;

public class CommityDetailsModelClass {
    private String nameOfService;
    /**
     * Boxed Integer, so it may hold null, and getImageService returns that null unchanged.
     */
    private Integer imageService;

    public CommityDetailsModelClass(String nameOfService, Integer imageService) {
        this.nameOfService = nameOfService;
        this.imageService = imageService;
    }

    public String getNameOfService() {
        return nameOfService;
    }

    public void setNameOfService(String nameOfService) {
        this.nameOfService = nameOfService;
    }

    public Integer getImageService() {
        return imageService;
    }

    public void setImageService(Integer imageService) {
        this.imageService = imageService;
    }
}
