package com.selnevo.amaze.model.models;

/**
 * A jury member of the festival home page; no field is read.
 */
public class Jury {
}
