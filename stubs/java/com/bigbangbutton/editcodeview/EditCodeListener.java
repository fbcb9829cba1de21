// Stand-in for com.bigbangbutton:editcodeview, which no registry here serves: the listener that
// EnterCodeActivity and UnlockActivity set on an EditCodeView.
package com.bigbangbutton.editcodeview;

public interface EditCodeListener {

    void onCodeReady(String code);
}
