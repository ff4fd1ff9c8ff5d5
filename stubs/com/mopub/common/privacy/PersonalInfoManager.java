// Stand-in for MoPub's GDPR consent manager: GDPR never applies, no consent dialog.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    public Boolean gdprApplies() {
        return Boolean.FALSE;
    }

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
    }

    public boolean showConsentDialog() {
        return false;
    }

    public void grantConsent() {
    }
}
