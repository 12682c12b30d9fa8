/*
 * Immutable event record of seven Strings set once by the constructor and read through getters;
 * nothing here parses the date or image value or checks that any of them is present.
 */
package lp.clubapp.model_class;

public class UpcomingEventDetailsModelClass {
    private String eventId;
    private String eventImage;
    private String eventDate;
    private String name;
    private String description;
    /**
     * Stored separately from fullDescription; the class keeps the two independent and never
     * derives one from the other.
     */
    private String fullDescriptionText;
    private String fullDescription;

    /**
     * Seven String parameters bound by position, so a swapped pair compiles without error.
     */
    public UpcomingEventDetailsModelClass(String eventId, String eventImage, String eventDate, String name, String description, String fullDescriptionText, String fullDescription) {
        this.eventId = eventId;
        this.eventImage = eventImage;
        this.eventDate = eventDate;
        this.name = name;
        this.description = description;
        this.fullDescriptionText = fullDescriptionText;
        this.fullDescription = fullDescription;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventImage() {
        return eventImage;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFullDescriptionText() {
        return fullDescriptionText;
    }

    public String getFullDescription() {
        return fullDescription;
    }
}
