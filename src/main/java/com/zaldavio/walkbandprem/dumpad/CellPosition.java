package com.zaldavio.walkbandprem.dumpad;

/**
 * Slot, row and column of a cell in a {@link DrumpadSimulationView}; -1 when unset.
 */
final class CellPosition {
    
    CellPosition(DrumpadSimulationView simulationView) {
        this.view = simulationView;
        slot = -1;
        row = -1;
        column = -1;
    }

    int slot;
    int row;
    int column;
    
    final DrumpadSimulationView view;
}
