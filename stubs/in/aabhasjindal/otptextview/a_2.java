// Stand-in for the OtpTextView library's listener (not available here; the app names it a_2):
// told on every change of the typed code and once the code has its full length.
package in.aabhasjindal.otptextview;

public interface a_2 {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
