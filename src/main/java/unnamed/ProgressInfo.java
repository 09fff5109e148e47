/*
 * Dialog data for a progress dialog, adding cancelability, indeterminate mode and a style value
 * that ProgressDialogFragment passes to ProgressDialog.setProgressStyle.
 */
package unnamed;

public class ProgressInfo extends DialogInfo {

    // fields
    private static final long serialVersionUID = 1L;
    
    private boolean cancelable;
    private boolean indeterminate;
    /**
     * Defaults to 0, which is ProgressDialog's spinner style.
     */
    private int style;
    
    // methods
    public boolean isCancelable() {
        return cancelable;
    }
    
    public boolean isIndeterminate() {
        return indeterminate;
    }
    
    public int getStyle() {
        return style;
    }
    
    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
    }
    
    public void setIndeterminate(final boolean indeterminate) {
        this.indeterminate = indeterminate;
    }
    
    public void setStyle(final int style) {
        this.style = style;
    }

}
