package com.selnevo.amaze.model.models;

/**
 * An interest of the user; no field is read.
 */
public class Interest {
}
