/*
 * Copies a channel certification answer into the form the page reads, keeping identity, age and
 * extInfo only for a certified player.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * Anti-addiction answer for the page; state as EagleCertificationInfo (1 = certified, then
 * identity, age and extInfo are set).
 */
public class EagleAntiAddictionInfo {
    private int antiAddictionState;
    private String identityPlate;
    private int playerAge;
    private String extInfo;

    /**
     * info must not be null; getPlayerAntiAddictionInfo checks for null before building one.
     */
    public EagleAntiAddictionInfo(EagleCertificationInfo info) {
        this.antiAddictionState = info.getIsCertification();
        // For state 0 or -1, identityPlate and extInfo stay null and playerAge stays 0, rather
        // than taking the certification's values.
        if (antiAddictionState == 1) {
            this.identityPlate = info.getIdentity();
            this.playerAge = info.getAge();
            this.extInfo = info.getExtInfo();
        }
    }

    public int getAntiAddictionState() {
        return antiAddictionState;
    }

    public String getIdentityPlate() {
        return identityPlate;
    }

    public int getPlayerAge() {
        return playerAge;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
