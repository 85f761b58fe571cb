/*
 * Implementers must be r_2 and expose an AppViewModel.
 */
package app.viewmodel

import androidx.lifecycle.r_2

interface ViewModelOwner: r_2 {
    val viewModel: AppViewModel
}
