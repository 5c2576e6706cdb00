package com.example.ui

import androidx.lifecycle.viewModelScope
import com.example.data.model.SimulationScenario
import kotlinx.coroutines.launch

fun MainViewModel.saveScenario(scenario: SimulationScenario) {
    viewModelScope.launch {
        // An id of 0 means the scenario was never stored; otherwise update it.
        if (scenario.id == 0L) {
            repository.insertScenario(scenario)
        } else {
            repository.updateScenario(scenario)
        }
    }
}
