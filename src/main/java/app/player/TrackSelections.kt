package app.player

/**
 * What the current track selections allow; built by TrackSelectionsFlowFunction.
 */
data class TrackSelections(val subtitlesEnabled: Boolean)
