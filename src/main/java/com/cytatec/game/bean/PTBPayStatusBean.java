package com.cytatec.game.bean;

/**
 * Top-up status reply payload; only the envelope's code is read.
 */
public class PTBPayStatusBean {
}
