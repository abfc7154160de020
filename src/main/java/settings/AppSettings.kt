/*
 * Two in-memory flags with getters and setters; both start false in every new instance and nothing
 * saves them.
 */
package settings

/**
 * Choices made in this run of the app: the review demo, unlocked only by the demo code, and whether
 * the user entered through a region other than the US.
 */
class AppSettings {
    private var demoActivated = false
    private var international = false

    fun setDemoActivated(activated: Boolean) {
        demoActivated = activated
    }

    fun isDemoActivated() = demoActivated

    fun setInternational(international: Boolean) {
        this.international = international
    }

    fun isInternational() = international
}
