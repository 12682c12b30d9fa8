package lp.clubapp.model_class;

/**
 * Element type of a list that RoomBookingFragment declares but never fills or reads, so the class
 * carries no fields.
 */
public class RoomBookingModelClass {
}
