package lp.clubapp.model_class;

/**
 * A member (the user or one of the family members) who can be ticked for an event booking. The
 * checked flag counts the member into the booking price.
 */
public class MemberDetailsForBooking {
    private String memberId;
    private String memberName;
    private boolean isChecked;

    public MemberDetailsForBooking(String memberId, String memberName, boolean isChecked) {
        this.memberId = memberId;
        this.memberName = memberName;
        this.isChecked = isChecked;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
