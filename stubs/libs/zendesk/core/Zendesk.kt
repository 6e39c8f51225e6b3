// Stand-in for the Zendesk Support SDK, not the real library: only the members this app calls; works locally, without network.
package zendesk.core

interface Identity

class AnonymousIdentity(val name: String?, val email: String?) : Identity

enum class Zendesk {
    INSTANCE;

    /** Who requests are made for. */
    var identity: Identity? = null
        private set

    fun setIdentity(identity: Identity) {
        this.identity = identity
    }
}
