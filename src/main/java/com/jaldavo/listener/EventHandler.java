/*
 * Declares an empty class with no fields or methods.
 */
package com.jaldavo.listener;

public class EventHandler {
}
