package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

/**
 * Marker interface for commands that create a user (such as a registration
 * command).
 */
public interface AuthCommand {
}
