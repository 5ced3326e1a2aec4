package app.ui

typealias BundleKey = ResultKey
