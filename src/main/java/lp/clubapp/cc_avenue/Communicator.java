/*
 * Callback contract passing a response string or a selected action.
 */
package lp.clubapp.cc_avenue;

public interface Communicator {

    public void respond(String response);

    void actionSelected(String position);

}
