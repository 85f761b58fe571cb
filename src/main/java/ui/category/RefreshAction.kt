/*
 * A no-argument callback that refreshes the fragment's ViewModel list.
 */
package ui.category

class RefreshAction(private val fragment: CategoryFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.refresh()
    }
}
