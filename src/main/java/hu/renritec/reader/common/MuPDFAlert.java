package hu.renritec.reader.common;

/**
 * An alert raised by a document script (title, message, icon and buttons); buttonPressed carries the reply.
 */
public class MuPDFAlert {

    public enum IconType { Error, Warning, Question, Status }

    public enum ButtonPressed { None, Ok, Cancel, No, Yes }

    public enum ButtonGroupType { Ok, OkCancel, YesNo, YesNoCancel }

    public String title;
    public String message;
    public IconType iconType;
    public ButtonGroupType buttonGroupType;
    public ButtonPressed buttonPressed;
}
