package android.support.v4.app;

/**
 * The app's dialogs name the base dialog by this name; it is com.drarevo's BaseDialog.
 */
public abstract class BaseDialogNew extends com.drarevo.widget.dialog.BaseDialog {
}
