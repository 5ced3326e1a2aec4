package app.ui

/** Working state of AccessGate's hidden-string decoder (only the fields it sets and reads). */
class CipherState {
    var position = 0
    var first = '\u0000'
    var second = '\u0000'
    var firstRow = 0
    var firstColumn = 0
    var secondRow = 0
    var secondColumn = 0
}
