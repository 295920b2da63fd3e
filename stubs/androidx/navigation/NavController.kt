// Stand-in for androidx.navigation (not served): moves between the fragment destinations of a graph
// (an XML resource: <navigation app:startDestination>, <fragment android:id android:name>,
// <action android:id app:destination app:popUpTo app:launchSingleTop>,
// <argument android:name android:defaultValue app:argType>: a destination's default arguments) by
// fragment transactions in its NavHostFragment's child FragmentManager, one back stack entry each.
package androidx.navigation

import android.content.res.XmlResourceParser
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import org.xmlpull.v1.XmlPullParser

class NavController internal constructor(private val host: NavHostFragment, graphId: Int) {

    private class Action(val destinationId: Int, val popUpTo: Int, val launchSingleTop: Boolean)

    private class Destination(val id: Int, val className: String?) {
        val actions = HashMap<Int, Action>()
        val defaults = Bundle()
    }

    /** A destination on the back stack; every entry above the start has a FragmentManager entry. */
    private class Entry(val destination: Destination, val name: String?, var committed: Boolean = false)

    private val destinations = HashMap<Int, Destination>()
    private var startDestination = 0
    private val backStack = mutableListOf<Entry>()
    private var nextEntry = 0
    private val fragmentManager: FragmentManager get() = host.childFragmentManager

    init {
        host.resources.getXml(graphId).use { parse(it) }
        // The system back pops the FragmentManager's entries by itself: drop theirs here too.
        fragmentManager.addOnBackStackChangedListener {
            val names = (0 until fragmentManager.backStackEntryCount).map { fragmentManager.getBackStackEntryAt(it).name }
            backStack.removeAll { it.committed && it.name !in names }
            backStack.forEach { if (it.name in names) it.committed = true }
        }
    }

    private fun parse(parser: XmlResourceParser) {
        var node: Destination? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "fragment") node = null
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "navigation" -> startDestination = parser.ref("startDestination")
                "fragment" -> Destination(parser.ref("id"), parser.value("name")).let {
                    destinations[it.id] = it
                    node = it
                }
                "action" -> node?.actions?.set(parser.ref("id"), Action(parser.ref("destination"),
                    parser.ref("popUpTo"), parser.flag("launchSingleTop")))
                "argument" -> node?.defaults?.let { defaults ->
                    val index = parser.index("defaultValue") ?: return@let
                    if (parser.value("argType") == "integer") defaults.putInt(parser.value("name"), parser.getAttributeIntValue(index, 0))
                    else defaults.putString(parser.value("name"), parser.getAttributeValue(index))
                }
            }
        }
    }

    private fun XmlResourceParser.index(name: String) = (0 until attributeCount).firstOrNull { getAttributeName(it) == name }
    private fun XmlResourceParser.ref(name: String) = index(name)?.let { getAttributeResourceValue(it, 0) } ?: 0
    private fun XmlResourceParser.value(name: String) = index(name)?.let { getAttributeValue(it) }
    private fun XmlResourceParser.flag(name: String) = index(name)?.let { getAttributeBooleanValue(it, false) } ?: false

    /** Shows the graph's start destination. */
    internal fun start() {
        val start = destinations[startDestination] ?: throw IllegalArgumentException("No start destination in the graph")
        show(start, null, null)
    }

    fun navigate(resId: Int) = navigate(resId, null)

    /** Takes the action resId of the current destination, or goes to the destination resId. */
    fun navigate(resId: Int, args: Bundle?) {
        val current = backStack.lastOrNull()?.destination
        val action = current?.actions?.get(resId)
        val destination = destinations[action?.destinationId ?: resId]
            ?: throw IllegalArgumentException("Navigation action/destination ${host.resources.getResourceName(resId)}"
                    + " cannot be found from the current destination ${current?.className}")
        if (action != null && action.popUpTo != 0) popUpTo(action.popUpTo)
        if (action?.launchSingleTop == true && backStack.lastOrNull()?.destination == destination) return
        show(destination, args, "${nextEntry++}-${destination.id}")
    }

    private fun show(destination: Destination, args: Bundle?, name: String?) {
        val fragment = fragmentManager.fragmentFactory.instantiate(host.requireContext().classLoader, destination.className!!)
        fragment.arguments = if (destination.defaults.isEmpty) args else Bundle(destination.defaults).apply { args?.let { putAll(it) } }
        val transaction = fragmentManager.beginTransaction().setReorderingAllowed(true)
            .replace(host.id, fragment).setPrimaryNavigationFragment(fragment)
        if (name != null) transaction.addToBackStack(name)
        transaction.commit()
        backStack += Entry(destination, name)
    }

    private fun popUpTo(destinationId: Int) {
        val index = backStack.indexOfLast { it.destination.id == destinationId }
        if (index < 0) return
        val first = index + 1
        if (first < backStack.size) {
            fragmentManager.popBackStack(backStack[first].name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            while (backStack.size > first) backStack.removeAt(backStack.size - 1)
        }
    }

    /** Goes back one destination; false at the start destination. */
    fun navigateUp(): Boolean = popBackStack()

    fun popBackStack(): Boolean {
        if (backStack.size <= 1) return false
        fragmentManager.popBackStack(backStack.removeAt(backStack.size - 1).name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    internal fun saveState() = Bundle().apply {
        putIntArray("ids", backStack.map { it.destination.id }.toIntArray())
        putStringArray("names", backStack.map { it.name }.toTypedArray())
        putInt("next", nextEntry)
    }

    /** After a re-creation, which restores the FragmentManager's own fragments and back stack. */
    internal fun restoreState(state: Bundle) {
        val names = state.getStringArray("names")!!
        state.getIntArray("ids")!!.forEachIndexed { i, id -> backStack += Entry(destinations[id]!!, names[i], true) }
        nextEntry = state.getInt("next")
    }
}
