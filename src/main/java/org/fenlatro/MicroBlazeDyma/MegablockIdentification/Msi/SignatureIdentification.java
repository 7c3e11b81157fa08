/*
 * Implements MegablockIdentification, but process ignores both arguments and always throws
 * UnsupportedOperationException.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Msi;

import java.io.File;

import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.MegablockIdentification;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class SignatureIdentification implements MegablockIdentification {

	@Override
	public IdentificationResults process(File inputFile, MegablockDispenser dispenser) {
		throw new UnsupportedOperationException("Not supported yet."); 
	}

}
