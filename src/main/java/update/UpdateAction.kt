package update

/**
 * What the getconfig version gate asks of this install: a forced or an optional update to the app
 * appId in the store, or none.
 */
sealed class UpdateAction {

    class Forced(@JvmField val appId: String) : UpdateAction()

    class Optional(@JvmField val appId: String) : UpdateAction()

    class None private constructor() : UpdateAction() {
        companion object {
            @JvmField
            val instance = None()
        }
    }
}
