package io.talbevo.sdk

/** The background check screen's view model (RepositoryViewModel), under the name the screen uses. */
typealias BackgroundCheckViewModel = RepositoryViewModel
