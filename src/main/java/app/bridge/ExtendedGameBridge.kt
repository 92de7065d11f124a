/*
 * Gives the GameBridge contract a second type name and adds no members.
 */
package app.bridge

interface ExtendedGameBridge : GameBridge {

}
