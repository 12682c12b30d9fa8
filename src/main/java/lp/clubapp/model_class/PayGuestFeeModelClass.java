package lp.clubapp.model_class;

/**
 * A guest added to a guest fee order: the guest_id the server returned for the guest and the name
 * that was entered.
 */
public class PayGuestFeeModelClass {
    private int guestId;
    private String name;

    public PayGuestFeeModelClass(int guestId, String name) {
        this.guestId = guestId;
        this.name = name;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
