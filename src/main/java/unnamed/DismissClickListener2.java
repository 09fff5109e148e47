package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

public class DismissClickListener2 implements DialogInterface.OnClickListener {

    final MuPDFDoublePageView view;

    public DismissClickListener2(MuPDFDoublePageView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
