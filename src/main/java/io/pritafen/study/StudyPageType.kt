/*
 * Names the eight kinds of page that a study page can be.
 */
package io.pritafen.study

enum class StudyPageType {
    optionalLanding,
    create,
    signIn,
    resetPassword,
    enterAccessCode,
    siteIdInfo,
    reviewInfo,
    success
}
