package io.pritafen.onboarding

/**
 * An enum of the different possible pages we can have.
 */
enum class FormPageType {
    /**
     * Constant names are lowercase. name() and valueOf() use these exact spellings, so renaming
     * one changes the string.
     */
    splash,
    signIn,
    create,
    resetPassword,
    nameInput,
    pitch,
    information,
    informationTopLayout,
    topics,
    checkin,
    enterAccessCode,
    dob,
    dobError,
    privacy,
    crisis,
    interim,
    partnership,
    biometricLock,
    joebotIntro,
    experimentConsent,
    emailVerification
}
