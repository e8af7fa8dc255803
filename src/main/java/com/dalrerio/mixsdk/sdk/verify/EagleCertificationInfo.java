/*
 * Holder of one real-name answer, whose fields are set only by the constructors and never changed
 * afterwards.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * Real-name state of the channel user: isCertification -1 unknown, 0 not certified, 1 certified.
 */
public class EagleCertificationInfo {
    private int isCertification;
    private int age;
    private String identity;
    private String extInfo;

    /**
     * The unknown state: isCertification -1, age 0, and empty rather than null identity and
     * extInfo.
     */
    public EagleCertificationInfo() {
        this(-1, 0, "", "");
    }

    public EagleCertificationInfo(int isCertification, int age, String identity, String extInfo) {
        this.isCertification = isCertification;
        this.age = age;
        this.identity = identity;
        this.extInfo = extInfo;
    }

    public int getIsCertification() {
        return isCertification;
    }

    public int getAge() {
        return age;
    }

    public String getIdentity() {
        return identity;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
