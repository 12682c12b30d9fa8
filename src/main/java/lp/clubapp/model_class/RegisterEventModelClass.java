/*
 * Holds six values for one form field, five Strings and the int compulsoryField; every field
 * except spinnerValues has a setter, so instances can be updated in place after construction.
 */
package lp.clubapp.model_class;

public class RegisterEventModelClass{
    private String name;
    private String editTextValue;
    private String keyToSend;
    private String whichEditText;
    /**
     * Primitive int, so unlike the String fields it can never be null; the class itself gives its
     * values no meaning.
     */
    private int compulsoryField;
    /**
     * Set only by the constructor and never changed afterwards, because no setter exists for it.
     */
    private String spinnerValues;

    /**
     * Six positional arguments, five of them Strings, so a swapped pair compiles silently and
     * callers must follow the declared order.
     */
    public RegisterEventModelClass(String name, String editTextValue, String keyToSend, String whichEditText, int compulsoryField, String spinnerValues) {
        this.name = name;
        this.editTextValue = editTextValue;
        this.keyToSend = keyToSend;
        this.whichEditText = whichEditText;
        this.compulsoryField = compulsoryField;
        this.spinnerValues = spinnerValues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEditTextValue() {
        return editTextValue;
    }

    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
    }

    public String getKeyToSend() {
        return keyToSend;
    }

    public void setKeyToSend(String keyToSend) {
        this.keyToSend = keyToSend;
    }

    public String getWhichEditText() {
        return whichEditText;
    }

    public void setWhichEditText(String whichEditText) {
        this.whichEditText = whichEditText;
    }

    public int getCompulsoryField() {
        return compulsoryField;
    }

    public void setCompulsoryField(int compulsoryField) {
        this.compulsoryField = compulsoryField;
    }

    public String getSpinnerValues() {
        return spinnerValues;
    }
}
