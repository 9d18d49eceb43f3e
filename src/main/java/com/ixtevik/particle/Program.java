/*
 * An empty abstract base type that ParticleProgram extends.
 */
package com.ixtevik.particle;

abstract public class Program {

    public Program() {
    }
}
