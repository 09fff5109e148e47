/*
 * Serializable base for dialog data holding a title and a message; being Serializable lets the
 * dialog fragments store it in their argument bundles and read it back in onCreateDialog.
 */
package unnamed;

import java.io.Serializable;

public abstract class DialogInfo implements Serializable {

    // fields
    private static final long serialVersionUID = 1L;
    
    private String title;
    private CharSequence message;
    
    // methods
    public String getTitle() {
        return title;
    }
    
    public CharSequence getMessage() {
        return message;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public void setMessage(final CharSequence msg) {
        message = msg;
    }

}
